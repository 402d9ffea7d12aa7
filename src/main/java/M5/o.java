package M5;

public final class o {
    public final String a;
    public final Object b;

    public o(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }
}
