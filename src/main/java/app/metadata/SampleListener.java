package app.metadata;

import app.codec.ByteReader;

public interface SampleListener {
   void onSample(long timeUs, ByteReader data);
}
