/*
 * Exposes a Flutter EventChannel as an EventSink. The constructor registers a stream handler that
 * stores the sink given on listen and clears it on cancel. The three sink methods forward to that
 * stored sink only while a listener is attached, and drop events otherwise.
 */
package audio;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public class EventForwarder implements EventChannel.EventSink {

    /**
     * Null until the Dart side listens and again after it cancels, so each sink method checks it.
     */
    private EventChannel.EventSink eventSink;

    public EventForwarder(BinaryMessenger messenger, String channelName) {
        new EventChannel(messenger, channelName).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink eventSink) {
                EventForwarder.this.eventSink = eventSink;
            }

            @Override
            public void onCancel(Object arguments) {
                eventSink = null;
            }
        });
    }

    @Override
    public void endOfStream() {
        if (eventSink != null) {
            eventSink.endOfStream();
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        if (eventSink != null) {
            eventSink.error(errorCode, errorMessage, errorDetails);
        }
    }

    @Override
    public void success(Object event) {
        if (eventSink != null) {
            eventSink.success(event);
        }
    }
}
