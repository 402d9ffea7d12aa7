package w6;

public interface g_2 extends kotlin.Function<Object> {
   Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
