package w6;

public interface a_2 extends k6.e_2 {
   Object invoke();
}
