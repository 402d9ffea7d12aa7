package w6;

public interface c_2 extends k6.e_2 {
   Object invoke(Object arg);
}
