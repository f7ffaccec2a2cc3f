// Stand-in for Forge's EventBus, the IEventBus that the game and each mod loading context hold.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == statics) {
                // Reads the first parameter without a check, unlike Forge's bus, which rejects a
                // listener that lacks exactly one Event parameter with an
                // IllegalArgumentException.
                Class<?> eventType = method.getParameterTypes()[0];
                method.setAccessible(true);
                listeners.add(event -> {
                    if (eventType.isInstance(event)) {
                        invoke(method, statics ? null : target, event);
                    }
                });
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(event -> {
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException e) {
                // A lambda's event type can't be read back; its own cast, thrown from here, says it
                // takes another type. A cast failing inside the listener is rethrown.
                if (!e.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) {
                    throw e;
                }
            }
        });
    }

    @Override
    public void post(Event event) {
        listeners.forEach(listener -> listener.accept(event));
    }

    private static void invoke(Method method, Object target, Event event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
