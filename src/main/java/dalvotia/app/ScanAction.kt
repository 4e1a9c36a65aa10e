/*
 * Three scan actions, each with a lowercase string label.
 */
package dalvotia.app

enum class ScanAction(val label: String) {

	OCR("ocr"),
	CRETE_NOTE("create_note"),
	SCAN_ISBN("scan_isbn");

}
