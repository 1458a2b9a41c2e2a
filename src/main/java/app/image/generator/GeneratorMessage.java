/*
 * Holds one final action string set at construction; MirrorFrameSource posts literal names such as
 * MESSAGE_ACTION_STREAMING_STOP and MESSAGE_STATUS_IMAGE_GENERATOR_ERROR through it.
 */
package app.image.generator;

/**
 * EventBus message between the mirror screens and ForegroundService. MESSAGE_ACTION_* asks for
 * something to be done; MESSAGE_STATUS_* reports what happened (posted sticky, so a screen that
 * starts later still sees the last status).
 */
public final class GeneratorMessage {

    public final String action;

    public GeneratorMessage(String action) {
        this.action = action;
    }
}
