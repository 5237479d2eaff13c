/*
 * Registers a Parse subclass under the class name given in the annotation, and adds no fields of
 * its own.
 */
package co.jp.quarorix.idas.model.internal

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("Car")
class TemplateParseObject : ParseObject() {
}
