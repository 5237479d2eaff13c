package co.jp.quarorix.idas.utility;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A comment on an inspection report, with its optional photo (a MediaInspection object).
 */
@ParseClassName("InspectionComment")
public class InspectionCommentPO extends ParseObject {

    public String getComment() {
        return getString("comment");
    }

    /**
     * Null when the comment has no photo.
     */
    public MediaPO getMediaFile() {
        return (MediaPO) getParseObject("media");
    }
}
