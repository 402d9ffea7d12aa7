package sampling;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.compose.runtime.Applier;
import androidx.constraintlayout.widget.ConstraintLayout;

import apkmanager.stringen.v1.StringDecoder;

import app.metadata.DataNode;

import functions.Function2;

import layout.ConstraintSetLoader;
import layout.Styleable;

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

  public NodeCursor()
  {
    delegate = new NodeCursor[256];
    offset = 0;
    depth = 0;
  }
  
  public NodeCursor(Applier paramApplier, int paramInt)
  {
    delegate = paramApplier;
    offset = paramInt;
  }
  
public NodeCursor(Context paramContext, XmlResourceParser paramXmlResourceParser)
  {
    delegate = new ArrayList();
    depth = -1;
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(Xml.asAttributeSet(paramXmlResourceParser), Styleable.ATTRS);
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
        if (!id.equals(typeName)) {
          continue;
        }
        ConstraintSetLoader localConstraintSetLoader = new ConstraintSetLoader();
        ConstraintLayout localConstraintLayout = (ConstraintLayout)LayoutInflater.from(paramContext).inflate(k, null);
		localConstraintSetLoader.load(localConstraintLayout);
		continue;
      }
    }
    localTypedArray.recycle();
  }
  
  public NodeCursor(DataNode paramDataNode, Format paramFormat)
  {
    delegate = paramDataNode.payload;
    ParsableByteArray localByteReader = (ParsableByteArray)delegate;
    localByteReader.setPosition(12);
	int j = localByteReader.readInt();

	String str = StringDecoder.decodeString("").intern();
    if (str.equals(paramFormat.sampleMimeType))
    {
      int k = paramFormat.pcmEncoding;
      int l = paramFormat.channelCount;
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
  public final void n(Object paramObject, Function2 paramFunction2)
  {
	Applier localApplier;
	localApplier = (Applier)delegate;
	localApplier.n(paramObject, paramFunction2);
  }
  
  @Override
  public final void c()
  {
	Applier localApplier;
	localApplier = (Applier)delegate;
	localApplier.c();
  }
  
  @Override
  public final Object o()
  {
	Applier localApplier;
	localApplier = (Applier)delegate;
	Object localObject = localApplier.o();
	return localObject;
  }
  
  @Override
  public final void m(int paramInt, Object paramObject)
  {
    int i = depth;
    if (i == 0) {
      i = offset;
    } else {
      i = 0;
    }
    ((Applier)delegate).m(paramInt + i, paramObject);
  }
  
  @Override
  public final void a(int paramInt, Object paramObject)
  {
    int i = depth;
    if (i == 0) {
      i = offset;
    } else {
      i = 0;
    }
    ((Applier)delegate).a(paramInt + i, paramObject);
  }
  
  @Override
  public final void b(Object paramObject)
  {
    depth++;
    ((Applier)delegate).b(paramObject);
  }
  
  @Override
  public final void move(int paramInt1, int paramInt2, int paramInt3)
  {
    int i;
    if (depth == 0) {
      i = offset;
    } else {
      i = 0;
    }
    ((Applier)delegate).move(paramInt1 + i, paramInt2 + i, paramInt3);
  }
  
  @Override
  public final int readNext()
  {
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
    int i;
    if (depth == 0) {
      i = offset;
    } else {
      i = 0;
    }
    ((Applier)delegate).remove(paramInt1 + i, paramInt2);
  }
  
  @Override
  public final void j()
  {
    boolean bool;
    if (depth > 0) {
      bool = true;
    } else {
      bool = false;
    }
    if (!bool)
    {
		String msg = StringDecoder.decodeString("").intern();
      androidx.compose.runtime.r_2.c(msg);
    }
    int i = depth;
    i--;
    depth = i;
    ((Applier)delegate).j();
  }
}
