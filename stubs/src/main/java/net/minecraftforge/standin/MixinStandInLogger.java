// Stand-in for Forge's log4j adapter of Mixin's logger, writing to slf4j.
package net.minecraftforge.standin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public class MixinStandInLogger extends LoggerAdapterAbstract {
    private final Logger logger;

    public MixinStandInLogger(String name) {
        super(name);
        logger = LoggerFactory.getLogger(name);
    }

    private static org.slf4j.event.Level level(Level level) {
        return switch (level) {
            // slf4j has no fatal level, so FATAL messages log as ERROR, unlike Log4j, which keeps
            // FATAL distinct.
            case FATAL, ERROR -> org.slf4j.event.Level.ERROR;
            case WARN -> org.slf4j.event.Level.WARN;
            case INFO -> org.slf4j.event.Level.INFO;
            case DEBUG -> org.slf4j.event.Level.DEBUG;
            case TRACE -> org.slf4j.event.Level.TRACE;
        };
    }

    @Override public String getType() { return "slf4j"; }
    @Override public void catching(Level level, Throwable t) { log(level, "Catching " + t, t); }
    @Override public void log(Level level, String message, Object... params) { logger.atLevel(level(level)).log(message, params); }
    @Override public void log(Level level, String message, Throwable t) { logger.atLevel(level(level)).setCause(t).log(message); }
    @Override public <T extends Throwable> T throwing(T t) { log(Level.WARN, "Throwing " + t, t); return t; }
}
