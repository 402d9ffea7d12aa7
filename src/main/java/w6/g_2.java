package w6;

public interface g_2 extends k6.e_2 {
   Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
