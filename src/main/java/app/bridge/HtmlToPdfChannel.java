/*
 * Registers the flutter_html_to_pdf_native channel on a given engine and answers convertHtmlToPdf.
 * It hands the htmlFilePath argument to PdfConverter, then returns the produced path or an error
 * to Dart. The handler keeps the registering Context for every conversion. Each call replies at
 * most once, through a handled flag checked by the success, error and exception paths.
 */
package app.bridge;

import android.content.Context;
import android.util.Log;

import pdf.PdfConverter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class HtmlToPdfChannel {
    private static MethodChannel channel;

    public static void register(Context context, FlutterEngine flutterEngine) {
        try {
            channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "flutter_html_to_pdf_native");
            channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    Log.d("TAG", "onMethodCall: " + call.method);
                    if (call.method.equals("convertHtmlToPdf")) {
                        // A one-element array lets the anonymous callbacks flip the flag despite
                        // Java's effectively-final rule. If onSuccess and then onError both fired,
                        // only the success reply would be sent, since a Result may be answered
                        // just once.
                        final boolean[] handled = {false};
                        try {
                            String htmlFilePath = call.argument("htmlFilePath");
                            PdfConverter converter = new PdfConverter();
                            converter.convert(htmlFilePath, context, new PdfConverter.Callback() {
                                @Override
                                public void onSuccess(String Path) {
                                    if (!handled[0]) {
                                        handled[0] = true;
                                        result.success(Path);
                                    }
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    if (!handled[0]) {
                                        handled[0] = true;
                                        // The converter's message goes in the details slot, under
                                        // the fixed code ERROR.
                                        result.error("ERROR", "Unable to convert html to pdf document!", errorMessage);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (!handled[0]) {
                                handled[0] = true;
                                // Exceptions thrown synchronously by argument reading or by
                                // convert send the same error with empty details.
                                result.error("ERROR", "Unable to convert html to pdf document!", "");
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
