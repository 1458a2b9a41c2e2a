/*
 * RxJava Consumer whose constructor ignores the activity and whose accept discards every value it
 * receives.
 */
package app.cast.tv.media.gallery;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.play.CastMediaScreenITGActivity;

public class ResultConsumer implements io.reactivex.functions.Consumer<Object> {
    public ResultConsumer(CastMediaScreenITGActivity activity) {
    }

    @Override
    public void accept(Object object) throws Exception {
    }
}
