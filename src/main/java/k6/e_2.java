package k6;

public interface e_2 extends kotlin.Function<Object> {
}
