package com.obvario.desktop;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for the GPU renderer that these machines lack: a GL20 that draws nothing. Shaders
 * compile and link, glGen* and glCreate* hand out fresh ids, every other query answers 0, false
 * or "". glClear starts a frame, and the quads that SpriteBatch sends through glDrawElements
 * (six indices each) are counted as sprites.
 */
public class StandInGL implements InvocationHandler {

    /** Sprites drawn since the last glClear. */
    public static volatile int sprites;

    private int lastId;

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, new StandInGL());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glClear")) {
            sprites = 0;
        } else if (name.equals("glDrawElements")) {
            sprites += (Integer) args[1] / 6;
        } else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int parameter = (Integer) args[1];
            // Unlike a real GPU, every shader compiles and every program links, and any other
            // queried parameter reads 0.
            boolean ok = parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS;
            ((IntBuffer) args[2]).put(0, ok ? 1 : 0);
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return name.startsWith("glGen") || name.startsWith("glCreate") ? ++lastId : 0;
        } else if (type == boolean.class) {
            return false;
        } else if (type == float.class) {
            return 0f;
        } else if (type == String.class) {
            return "";
        }
        return null;
    }
}
