/*
 * An abstract PushCommand whose write and read wrap the message's Bundle in d_2 and pass it to the
 * subclass methods c and d. isCosMv returns d(), which is false unless a subclass overrides it.
 */
package com.vivo.push;

public abstract class v_2 extends PushCommand {
    public v_2(int type) {
        super(type);
    }

    public abstract void c(d_2 bundle);

    public abstract void d(d_2 bundle);

    public boolean d() {
        return false;
    }

    @Override
    public void write(MessageBundle bundle) {
        c(new d_2(bundle.getBundle()));
    }

    @Override
    public void read(MessageBundle bundle) {
        d(new d_2(bundle.getBundle()));
    }

    @Override
    public final boolean isCosMv() {
        return d();
    }
}
