package w6;

public interface a_2 extends kotlin.Function<Object> {
   Object invoke();
}
