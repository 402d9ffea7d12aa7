package w6;

public interface b_2 extends k6.e_2 {
}
