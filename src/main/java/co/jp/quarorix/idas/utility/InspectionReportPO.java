package co.jp.quarorix.idas.utility;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * One saved inspection report (history entry).
 */
@ParseClassName("InspectionReport")
public class InspectionReportPO extends ParseObject {
}
