package w6;

public interface d_2 extends k6.e_2 {
}
