package w6;

public interface e_2 extends k6.e_2 {
   Object invoke(Object arg1, Object arg2);
}
