/*
 * An RxJava consumer whose accept only reads the shared RemoteControlCallbacks.commands into a
 * local, and whose constructor ignores its argument.
 */
package app.cast.tv.channels;

import app.adb.shell.AppLaunchCommands;
import io.reactivex.functions.Consumer;

public class ChannelResultConsumer implements Consumer<Object> {
    @Override
    public void accept(Object o) throws Exception {
        AppLaunchCommands commands = RemoteControlCallbacks.commands;
    }

    public ChannelResultConsumer(RemoteControlCallbacks remote) {
    }
}
