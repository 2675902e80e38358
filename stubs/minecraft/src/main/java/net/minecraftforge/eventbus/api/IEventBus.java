// Stand-in for Forge's IEventBus (a class here): a listener gets each posted event its event type accepts. register()
// adds the static @SubscribeEvent methods of a class; registering the same class again does nothing.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;

public class IEventBus {
    private final List<Map.Entry<Class<?>, Consumer<Event>>> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = new HashSet<>();

    public void register(Object target) {
        if (!registered.add(target)) return;
        for (Method m : ((Class<?>) target).getMethods()) if (m.isAnnotationPresent(SubscribeEvent.class)) listeners.add(Map.entry(m.getParameterTypes()[0], e -> invoke(m, e)));
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(Map.entry(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), (Consumer<Event>) listener));
    }

    public void post(Event event) {
        for (Map.Entry<Class<?>, Consumer<Event>> l : listeners) if (l.getKey().isInstance(event)) l.getValue().accept(event);
    }

    private static void invoke(Method method, Event event) {
        try { method.invoke(null, event); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }
}
