// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object's @SubscribeEvent instance methods, or a Class's static ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls every listener that takes the event's type. */
    void post(Event event);
}
