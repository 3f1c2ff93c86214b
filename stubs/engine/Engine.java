/*
 * Stand-in for the native game engine (libSwordsman.so), which can't be had here. The Shadow*
 * classes beside it, listed in robolectric.properties, give each native method of the shell a
 * body that goes through call(): it prints one line, "engine: Class.method(arg, ...)", keeps it in
 * CALLS so a run can read what reached the engine, and the native method returns its default value.
 */
package engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Engine {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private Engine() {
    }

    static void call(String method, Object... args) {
        StringBuilder line = new StringBuilder("engine: ").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String text = line.append(')').toString();
        CALLS.add(text);
        System.out.println(text);
    }
}
