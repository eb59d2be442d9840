package app.vorbis;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.common.collect.v_2;

import extractor.VorbisUtil;
import metadata.Metadata;
import util.Assertions;
import util.ParsableByteArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/* package */ final class VorbisReader extends StreamReader {

  /**
   * Null until all three header packets are read; decodeBlockSize needs it for every audio packet.
   */
  private VorbisSetup setup;
  private int previousBlockSize;
  private boolean hasPreviousPacket;

  private VorbisUtil.VorbisIdentificationHeader identificationHeader;
  private VorbisUtil.CommentHeader commentHeader;

  /** Returns whether the header starts with the identification header. */
  public static boolean isIdentificationHeader(ParsableByteArray data) {
    try {
      return VorbisUtil.verifyVorbisHeaderCapturePattern(0x01, data, true);
    } catch (ParserException e) {
      return false;
    }
  }

  @Override
  protected void onSeek(long currentGranule) {
    super.onSeek(currentGranule);
    // A seek to granule 0 makes the next audio packet count as the first one, which yields no
    // samples. Any other granule assumes a previous packet exists.
    hasPreviousPacket = currentGranule != 0;
    // With no previous block known, the short block size stands in as the neighbour of the next
    // packet.
    previousBlockSize =
        identificationHeader != null ? identificationHeader.blockSize0 : 0;
  }

  @Override
  protected long preparePayload(ParsableByteArray packet) {
    // An odd first byte marks a header packet, not audio, so -1 reports that it carries no
    // samples.
    if ((packet.getData()[0] & 0x01) == 1) {
      return -1;
    }

    int packetBlockSize = decodeBlockSize(packet.getData()[0], Assertions.h(setup));
    // Each packet adds a quarter of its own block size plus the previous one. Blocks of 256 then
    // 2048 give (256 + 2048) / 4 = 576; the first packet adds 0.
    int samplesPerPage =
        hasPreviousPacket ? (previousBlockSize + packetBlockSize) / 4 : 0;

    // The count is written as four extra bytes after the payload, even when it is 0.
    appendNumberOfSamples(packet, samplesPerPage);
    hasPreviousPacket = true;
    previousBlockSize = packetBlockSize;
    return samplesPerPage;
  }

  @Override
  protected boolean readHeaders(
      ParsableByteArray packet, long position, SetupData setupData) throws IOException {

    // Returning false ends header reading, so a format must have been built by now.
    if (setup != null) {
      // Headers were already read, so the format has to be set.
      Assertions.checkNotNull(setupData.format);
      return false;
    }

    setup = readSetup(packet);
    // Null means an identification or comment header was consumed; returning true asks for the
    // next packet.
    if (setup == null) {
      return true;
    }

    VorbisUtil.VorbisIdentificationHeader idHeader = setup.identificationHeader;
    ArrayList<byte[]> initializationData = new ArrayList<>();
    initializationData.add(idHeader.data);
    initializationData.add(setup.setupHeaderBytes);

    Metadata metadata =
        VorbisUtil.parseVorbisComments(v_2.s(setup.commentHeader.comments));

    setupData.format =
        new Format.Builder()
            .g0("audio/vorbis")
            .I(idHeader.bitrateNominal)
            .b0(idHeader.bitrateMaximum)
            .J(idHeader.channels)
            .h0(idHeader.sampleRate)
            .setInitializationData(initializationData)
            .setMetadata(metadata)
            .build();

    return true;
  }

  @Override
  protected void onStateReset(boolean reset) {
    super.onStateReset(reset);
    // Only a full reset drops the parsed headers so they are read again. Every reset clears the
    // block-size history.
    if (reset) {
      setup = null;
      identificationHeader = null;
      commentHeader = null;
    }
    previousBlockSize = 0;
    hasPreviousPacket = false;
  }

  /* package */ VorbisSetup readSetup(ParsableByteArray packet) throws IOException {
    // Headers come one per call in fixed order: identification, then comment, then setup.
    if (identificationHeader == null) {
      identificationHeader = VorbisUtil.readIdentificationHeader(packet);
      return null;
    }

    if (commentHeader == null) {
      commentHeader = VorbisUtil.readCommentHeader(packet);
      return null;
    }

    int nSetupBytes = packet.limit();
    byte[] setupHeavyData = new byte[nSetupBytes];
    System.arraycopy(packet.getData(), 0, setupHeavyData, 0, nSetupBytes);

    VorbisUtil.Mode[] modes = VorbisUtil.readVorbisModes(packet, identificationHeader.channels);
    // This is the number of bits needed to index a mode. Two modes give ilog(1) = 1 bit, and a
    // single mode gives 0.
    int iLogModes = VorbisUtil.ilog(modes.length - 1);

    return new VorbisSetup(identificationHeader, commentHeader, setupHeavyData, modes, iLogModes);
  }

  // Grows the buffer by 4 bytes and writes the sample count there, little-endian.
  /* package */ static void appendNumberOfSamples(
      ParsableByteArray buffer, long packetSampleCount) {
    // Without four spare bytes past the limit, the array is copied into one four bytes longer.
    // Otherwise the limit is extended over the spare bytes, which are overwritten.
    if (buffer.getData().length < buffer.limit() + 4) {
      buffer.reset(Arrays.copyOf(buffer.getData(), buffer.limit() + 4));
    } else {
      buffer.setLimit(buffer.limit() + 4);
    }
    byte[] data = buffer.getData();
    // Only the low 32 bits are written. For 576 (0x240) the bytes are 0x40, 0x02, 0x00, 0x00.
    data[buffer.limit() - 4] = (byte) (packetSampleCount & 0xFF);
    data[buffer.limit() - 3] = (byte) ((packetSampleCount >>> 8) & 0xFF);
    data[buffer.limit() - 2] = (byte) ((packetSampleCount >>> 16) & 0xFF);
    data[buffer.limit() - 1] = (byte) ((packetSampleCount >>> 24) & 0xFF);
  }

  private static int decodeBlockSize(byte firstByteOfPayload, VorbisSetup vorbisSetup) {
    // Read the mode number, then pick the block size given by that mode's block flag.
    int modeNumber = readBits(firstByteOfPayload, vorbisSetup.modeBits, 1);
    boolean currentBlockFlag = vorbisSetup.modes[modeNumber].blockFlag;
    return !currentBlockFlag ? vorbisSetup.identificationHeader.blockSize0
        : vorbisSetup.identificationHeader.blockSize1;
  }

  /**
   * Returns the lowest {@code byteCount} bits of {@code data} after shifting it right by
   * {@code bitOffset}.
   *
   * @param data The byte to read bits from.
   * @param byteCount The number of bits to read.
   * @param bitOffset The bit offset to start reading from.
   * @return The value of these bits.
   */
  /* package */ static int readBits(byte data, int byteCount, int bitOffset) {
    // The mask keeps only the low byteCount bits, so sign extension of a negative byte is cut off
    // for counts up to 8. Example: 0b00000110 with count 2 and offset 1 gives 3; a count of 0
    // always gives 0.
    return (data >> bitOffset) & (0xFF >>> (8 - byteCount));
  }

  // Internal classes

  /* package */ static final class VorbisSetup {
    public final VorbisUtil.VorbisIdentificationHeader identificationHeader;
    public final VorbisUtil.CommentHeader commentHeader;
    public final byte[] setupHeaderBytes;

    public final VorbisUtil.Mode[] modes;
    public final int modeBits;

    public VorbisSetup(
        VorbisUtil.VorbisIdentificationHeader identificationHeader,
        VorbisUtil.CommentHeader commentHeader,
        byte[] setupHeaderBytes,
        VorbisUtil.Mode[] modes,
        int modeBits) {
      this.identificationHeader = identificationHeader;
      this.commentHeader = commentHeader;
      this.setupHeaderBytes = setupHeaderBytes;
      this.modes = modes;
      this.modeBits = modeBits;
    }
  }
}
