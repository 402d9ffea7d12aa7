package w6;

public interface e_2 extends kotlin.Function<Object> {
   Object invoke(Object arg1, Object arg2);
}
