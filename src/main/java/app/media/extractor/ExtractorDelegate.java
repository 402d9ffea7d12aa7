/*
 * Wraps a media3 Extractor and forwards each Extractor call to it. The mode set at construction
 * decides whether a call goes through a SingleSampleExtractor cast or the plain interface. The
 * int-only constructor always sets mode 2 and picks its delegate from a flag bit. The two-argument
 * constructor takes the mode directly and always builds a SingleSampleExtractor.
 */
package app.media.extractor;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;

import parser.DefaultExtractor;

// Modes 0 and 1 wrap a SingleSampleExtractor; mode 2 wraps any delegate.
public final class ExtractorDelegate implements Extractor {
   public final Extractor delegate;
   public final int mode;

   /**
    * Bit 0 of flags chooses a SingleSampleExtractor; otherwise a DefaultExtractor is used. Mode 2
    * keeps every call on the uncast path, so either delegate type works.
    */
   public ExtractorDelegate(int flags) {
      this.mode = 2;
      Extractor created;
      if ((flags & 1) != 0) {
		  created = new SingleSampleExtractor(65496, 2, StringDecoder._se_v1("").intern());
     } else {
		 created = new DefaultExtractor();
     }

      this.delegate = created;
   }

   /**
    * The byte argument only selects this overload. Mode 1 gets one SingleSampleExtractor setup and
    * any other value, 0 included, gets the other, so the casts in modes 0 and 1 always hold.
    */
   public ExtractorDelegate(int mode, byte unused) {
	   this.mode = mode;
	   switch(mode){
		   default:

			   this.delegate = new SingleSampleExtractor(16973, 2, StringDecoder._se_v1("").intern());
			   break;
		   case 1:
			   this.delegate = new SingleSampleExtractor(35152, 2, StringDecoder._se_v1("").intern());
	   }
   }

   private final void noOp() {}

   private final void noOpAlt() {}

   @Override
   public final void seek(long position, long time) {
	  switch(mode){
		  default:
			  this.delegate.seek(position, time);
			  break;
		  case 1:
			  ((SingleSampleExtractor)this.delegate).seek(position, time);
			  break;
		  case 0:
			  ((SingleSampleExtractor)this.delegate).seek(position, time);
			  break;
	  }
   }

   @Override
   public final void init(ExtractorOutput output) {
	   switch(mode){
		   default:
			   this.delegate.init(output);
			   break;
		   case 0:
			   ((SingleSampleExtractor)this.delegate).init(output);
			   break;
		   case 1:
			   ((SingleSampleExtractor)this.delegate).init(output);
			   break;
	   }
   }

   @Override
   public final boolean sniff(ExtractorInput input) throws IOException {

	   switch(mode){
		   default:
			   return this.delegate.sniff(input);
		   case 0:
			   return ((SingleSampleExtractor)this.delegate).sniff(input);
		   case 1:
			   return ((SingleSampleExtractor)this.delegate).sniff(input);
	   }
   }

   @Override
   public final int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {

	   switch(mode){
		   default:
			   return this.delegate.read(input, positionHolder);
		   case 0:
			   return ((SingleSampleExtractor)this.delegate).read(input, positionHolder);
		   case 1:
			   return ((SingleSampleExtractor)this.delegate).read(input, positionHolder);
	   }
   }

   @Override
   public final void release() {
	   // Only the default branch forwards release; in modes 0 and 1 this method does not release
	   // the delegate.
	   switch(mode){
		   default:
			   this.delegate.release();
			   break;
		   case 0:
			   break;
		   case 1:
			   break;
	   }
   }
}
