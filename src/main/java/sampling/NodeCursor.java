/*
 * A cursor whose constructors fill delegate, offset and depth with different meanings. As a
 * Compose Applier it forwards tree calls to a wrapped Applier, adding offset to indices only while
 * depth is 0, with down and up tracking nesting. As a ValueReader over a ParsableByteArray it
 * returns the fixed value in offset or, when offset is -1, reads a fresh int on each readNext. The
 * XML constructor instead reads two resource ids and may load a ConstraintSet from a layout.
 */
package sampling;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposerKt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import apkmanager.stringen.v1.StringDecoder;

import app.metadata.DataNode;

import kotlin.jvm.functions.Function2;

import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.R;

import androidx.media3.common.Format;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

import java.util.ArrayList;

public final class NodeCursor
  implements ValueReader, Applier
{
	public final Object delegate;


	public int offset;
	public int depth;
	public ConstraintSet constraints;

  public NodeCursor()
  {
    // An array of 256 empty slots, with both counters at 0.
    delegate = new NodeCursor[256];
    offset = 0;
    depth = 0;
  }
  
  public NodeCursor(Applier paramApplier, int paramInt)
  {
    // This form wraps an Applier; depth starts at 0, so offset applies at the top level.
    delegate = paramApplier;
    offset = paramInt;
  }
  
public NodeCursor(Context paramContext, XmlResourceParser paramXmlResourceParser)
  {
    delegate = new ArrayList();
    // When getResourceId finds no id, offset defaults to 0 and depth to -1.
    depth = -1;
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(Xml.asAttributeSet(paramXmlResourceParser), R.styleable.State);
    int i = localTypedArray.getIndexCount();
    for (int j = 0; j < i; j++)
    {
      int k = localTypedArray.getIndex(j);

      if (k == 0)
      {
        offset = localTypedArray.getResourceId(k, offset);
        continue;
      }
      if (k == 1)
      {
        k = localTypedArray.getResourceId(k, depth);
        depth = k;
        Resources localResources = paramContext.getResources();
        String typeName = localResources.getResourceTypeName(k);
        localResources = paramContext.getResources();
        localResources.getResourceName(k);
		String id = StringDecoder.decodeString("").intern();
        // Only an id whose resource type name equals the decoded string is inflated; the root of
        // that layout must be a ConstraintLayout, whose constraints are cloned into a
        // ConstraintSet.
        if (!id.equals(typeName)) {
          continue;
        }
        ConstraintSet localConstraintSetLoader = new ConstraintSet();
        ConstraintLayout localConstraintLayout = (ConstraintLayout)LayoutInflater.from(paramContext).inflate(k, null);
		localConstraintSetLoader.clone(localConstraintLayout);
		constraints = localConstraintSetLoader;
		continue;
      }
    }
    localTypedArray.recycle();
  }
  
  public NodeCursor(DataNode paramDataNode, Format paramFormat)
  {
    delegate = paramDataNode.payload;
    ParsableByteArray localByteReader = (ParsableByteArray)delegate;
    // Reads the int at byte 12 of the payload; the int right after it becomes depth.
    localByteReader.setPosition(12);
	int j = localByteReader.readInt();

	String str = StringDecoder.decodeString("").intern();
    if (str.equals(paramFormat.sampleMimeType))
    {
      int k = paramFormat.pcmEncoding;
      int l = paramFormat.channelCount;
      // The expected unit is byte depth times channel count; 16-bit PCM stereo gives 2 × 2 = 4, so
      // a read value of 6 is logged and replaced by 4.
      int i = Util.getByteDepth(k) * l;
      if (j == 0 || j % i != 0)
      {
		str = StringDecoder.decodeString("").intern();
		StringBuilder localStringBuilder = new StringBuilder(str);
        localStringBuilder.append(i);
		str = StringDecoder.decodeString("").intern();
        localStringBuilder.append(str);
        localStringBuilder.append(j);
		str = localStringBuilder.toString();
		String tag = StringDecoder.decodeString("").intern();
        Log.w(tag, str);
        j = i;
      }
    }
    // A value of 0 becomes -1, which makes readNext read a separate int on each call instead of
    // returning a constant.
    offset = j == 0 ? -1 : j;
    localByteReader = (ParsableByteArray)delegate;
    depth = localByteReader.readInt();
  }
  
  public NodeCursor(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    delegate = paramArrayOfByte;
    offset = paramInt1;
    depth = paramInt2;
  }
  
  public NodeCursor(int paramInt1, int paramInt2, SparseArray paramSparseArray)
  {
    offset = paramInt1;
    depth = paramInt2;
    delegate = paramSparseArray;
  }
  
  public NodeCursor(int paramInt1, int paramInt2)
  {
    delegate = null;
    offset = paramInt1;
    // Takes the low three bits of the second argument, with 0 mapped to 8, so depth lies in 1..8:
    // 13 gives 5, and 16 gives 8.
    int i = paramInt2 & 0x7;
    if (i == 0)
    {
      depth = 8;
    }
    else
    {
      depth = i;
    }
  }
  
  @Override
  public final void apply(Function2 paramFunction2, Object paramObject)
  {
	Applier localApplier;
	// Each Applier method casts delegate to Applier, so these calls need an instance built with
	// the Applier constructor.
	localApplier = (Applier)delegate;
	localApplier.apply(paramFunction2, paramObject);
  }
  
  @Override
  public final void reuse()
  {
	Applier localApplier;
	localApplier = (Applier)delegate;
	localApplier.reuse();
  }
  
  @Override
  public final Object getCurrent()
  {
	Applier localApplier;
	localApplier = (Applier)delegate;
	Object localObject = localApplier.getCurrent();
	return localObject;
  }
  
  @Override
  public final void insertTopDown(int paramInt, Object paramObject)
  {
    // At depth 0, offset shifts the index: offset 3 turns index 2 into 5; below the top level,
    // indices pass through unchanged.
    int i = depth;
    if (i == 0) {
      i = offset;
    } else {
      i = 0;
    }
    ((Applier)delegate).insertTopDown(paramInt + i, paramObject);
  }
  
  @Override
  public final void insertBottomUp(int paramInt, Object paramObject)
  {
    int i = depth;
    if (i == 0) {
      i = offset;
    } else {
      i = 0;
    }
    ((Applier)delegate).insertBottomUp(paramInt + i, paramObject);
  }
  
  @Override
  public final void down(Object paramObject)
  {
    // Counts levels entered, so that offset stops applying once the cursor is below the top.
    depth++;
    ((Applier)delegate).down(paramObject);
  }
  
  @Override
  public final void move(int paramInt1, int paramInt2, int paramInt3)
  {
    // Both positions are shifted, but the count is not.
    int i;
    if (depth == 0) {
      i = offset;
    } else {
      i = 0;
    }
    ((Applier)delegate).move(paramInt1 + i, paramInt2 + i, paramInt3);
  }
  
  @Override
  public final void clear()
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public final int readNext()
  {
    // An offset of -1 means no fixed value, so each call reads the next int from the
    // ParsableByteArray delegate.
    int i = offset;
    if (i == -1) {
      i = ((ParsableByteArray)delegate).readInt();
    }
    return i;
  }
  
  @Override
  public final int readFirst()
  {
    return offset;
  }
  
  @Override
  public final int readSecond()
  {
    return depth;
  }
  
  @Override
  public final void remove(int paramInt1, int paramInt2)
  {
    // Only the start index is shifted; the count passes through unchanged.
    int i;
    if (depth == 0) {
      i = offset;
    } else {
      i = 0;
    }
    ((Applier)delegate).remove(paramInt1 + i, paramInt2);
  }
  
  @Override
  public final void up()
  {
    boolean bool;
    if (depth > 0) {
      bool = true;
    } else {
      bool = false;
    }
    // Going up at depth 0 is reported as a Compose runtime error before the counter drops.
    if (!bool)
    {
		String msg = StringDecoder.decodeString("").intern();
      ComposerKt.composeImmediateRuntimeError(msg);
    }
    int i = depth;
    i--;
    depth = i;
    ((Applier)delegate).up();
  }
}
