package co.jp.quarorix.idas.utility;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;

/**
 * An uploaded inspection photo: the user who took it, its file and, for template photos, the
 * marker position.
 */
@ParseClassName("MediaInspection")
public class MediaPO extends ParseObject {

    public ParseFile getMediaFile() {
        return getParseFile("file");
    }
}
