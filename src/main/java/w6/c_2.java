package w6;

public interface c_2 extends kotlin.Function<Object> {
   Object invoke(Object arg);
}
