/*
 * Drives the data model screens end to end over MockMvc: defining models and fields, building them
 * into tables, submitting form data, and exporting and importing definitions. Each test makes its
 * own models with distinct codes through the helpers, then checks the routes' JSON and the tables
 * directly with JDBC. Form data goes in as Base64 of UTF-8 JSON in the data parameter.
 */
package com.rensaTo.dataModel;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import com.rensaTo.WebTestSupport;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

class DataModelJobsTest extends WebTestSupport {

	/**
	 * Saves a model named "<code> name" plus any extra pairs, asserts success, and returns the new
	 * ID looked up by code, so the code must be unique in PF_DM_DATAMODEL_DEF.
	 */
	private String model(String code, String... params) throws Exception {
		call("/dataModelDefAct/save.do", ArrayUtils.addAll(new String[] { "code", code, "name", code + " name" }, params)).andExpect(jsonPath("$.success").value(true));
		return id("PF_DM_DATAMODEL_DEF", "CODE='" + code + "'");
	}

	/**
	 * Saves a field whose name equals its code, with extra pairs for size, references and control
	 * settings. The result is returned unchecked so tests can expect a failure.
	 */
	private ResultActions field(String dataModelId, String code, String type, String... params) throws Exception {
		return call("/dataModelFieldDefAct/saveDef.do",
				ArrayUtils.addAll(new String[] { "dataModelId", dataModelId, "code", code, "name", code, "type", type }, params));
	}

	private boolean built(String id) {
		// HASBUILT reads 1 for a built model.
		return jdbc.queryForObject("SELECT HASBUILT FROM PF_DM_DATAMODEL_DEF WHERE ID=?", Integer.class, id) == 1;
	}

	private ResultActions submit(String json) throws Exception {
		// The route takes the JSON Base64-encoded, so quotes and non-ASCII text pass as one plain
		// parameter.
		return call("/formDataAction/submit.do", "data", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void pagesOpenAndTemplatesGroupTheModelParameters() throws Exception {
		call("/dataModelDefAct/indexView.do").andExpect(forwardedUrl("/WEB-INF/views/dataModel/dataModelDef/Index.jsp"));
		call("/dataModelDefAct/editView.do").andExpect(forwardedUrl("/WEB-INF/views/dataModel/dataModelDef/Edit.jsp"));
		call("/dataModelFieldDefAct/editView.do").andExpect(forwardedUrl("/WEB-INF/views/dataModel/dataModelDef/FieldEdit.jsp"));
		// Each name in dms picks up its <name>_id parameter under the upper-cased code: book_id 7
		// becomes BOOK.id 7, while other, matching no listed model, is dropped.
		call("/dataModelDefAct/editTpl.do", "dms", "book,author", "book_id", "7", "author_id", "9", "other", "x")
				.andExpect(forwardedUrl("/WEB-INF/views/dataModel/form/tpl/Index.jsp"))
				.andExpect(request().attribute("dmParams", "{\"BOOK\":{\"id\":\"7\"},\"AUTHOR\":{\"id\":\"9\"}}"));
		call("/dataModelDefAct/viewTpl.do", "dms", "book", "book_id", "7")
				.andExpect(forwardedUrl("/WEB-INF/views/dataModel/form/tpl/ViewIndex.jsp"))
				.andExpect(request().attribute("dmParams", "{\"BOOK\":{\"id\":\"7\"}}"));
	}

	@Test
	void aNewModelGetsItsPresetFieldsAndQueryAndRepeatsAreNotStored() throws Exception {
		String tree = model("DM_TREE", "isTree", "1", "dataModelGroupCode", "GRP_DM");
		String flow = model("DM_FLOW", "isFlow", "1", "dataModelGroupCode", "GRP_DM");
		// A tree model gets nine preset fields plus PID and SN, in this order.
		call("/dataModelFieldDefAct/loadForList.do", "dataModelId", tree)
				.andExpect(jsonPath("$[*].code").value(contains("ID", "CURRENTUSERID", "CURRENTORGID", "CURRENTDEPTID",
						"CREATETIME", "MODUSERID", "MODORGID", "MODDEPTID", "MODTIME", "PID", "SN")));
		// A flow model adds FLOWRUNID and FLOWDEFID, which with the nine presets gives the 11
		// fields checked for DM_FLOW below.
		call("/dataModelFieldDefAct/loadForList.do", "dataModelId", flow).andExpect(jsonPath("$[*].code").value(hasItems("FLOWRUNID", "FLOWDEFID")));
		// Saving a model also registers a query definition whose SQL text is just the model code.
		assertEquals("DM_TREE", jdbc.queryForObject("SELECT SQLSTR FROM PF_QUERY_DEF WHERE CODE='DM_TREE'", String.class));

		// A code differing only in case and a name already in use both answer success yet store
		// nothing, as the count of 0 shows. A code matching an existing table fails outright.
		call("/dataModelDefAct/save.do", "code", "dm_tree", "name", "another").andExpect(jsonPath("$.success").value(true));
		call("/dataModelDefAct/save.do", "code", "DM_OTHER", "name", "DM_TREE name").andExpect(jsonPath("$.success").value(true));
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM PF_DM_DATAMODEL_DEF WHERE CODE='DM_OTHER' OR NAME='another'", Integer.class));
		jdbc.execute("CREATE TABLE DM_TAKEN (ID INT)");
		call("/dataModelDefAct/save.do", "code", "DM_TAKEN", "name", "taken").andExpect(jsonPath("$.success").value(false));

		// With two models in GRP_DM and one row per page, page 2 holds DM_TREE, so DM_FLOW comes
		// first in this listing.
		call("/dataModelDefAct/queryDefs.do", "dataModelGroupCode", "GRP_DM", "page", "2", "rows", "1")
				.andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[0].code").value("DM_TREE"));
		call("/dataModelDefAct/findById.do", "id", flow).andExpect(jsonPath("$.isFlow").value(1));
		call("/dataModelDefAct/findStrutsByCode.do", "code", "DM_FLOW").andExpect(jsonPath("$.fields.length()").value(11));

		// an edit of a built model posts no hasBuilt: the model stays built and its table takes the new name
		call("/dataModelDefAct/buildToPhy.do", "id", tree);
		call("/dataModelDefAct/save.do", "id", tree, "code", "DM_TREE", "name", "renamed tree").andExpect(jsonPath("$.success").value(true));
		assertTrue(built(tree));
		assertEquals("renamed tree", jdbc.queryForObject("SELECT REMARKS FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='DM_TREE'", String.class));
	}

	@Test
	void aModelIsBuiltAndItsTableAndDefinitionsDropped() throws Exception {
		String ref = model("DM_REF");
		String id = model("DM_BUILT");
		field(id, "title", "varchar", "size", "80");
		field(id, "owner", "singleRef", "relDataModelCode", "DM_REF");
		field(id, "parts", "subModel", "relDataModelCode", "DM_REF");
		field(id, "tags", "multipleRef", "relDataModelCode", "DM_REF");
		call("/dataModelDefAct/buildToPhy.do", "id", id).andExpect(jsonPath("$.success").value(true));
		assertTrue(built(id));
		// Only title and owner become columns: the subModel and multipleRef fields are left out of
		// DM_BUILT, and the singleRef OWNER gets length 50 with no size given.
		List<String> columns = columns("DM_BUILT");
		assertTrue(columns.containsAll(List.of("ID", "MODTIME", "TITLE", "OWNER")));
		assertFalse(columns.contains("PARTS") || columns.contains("TAGS"));
		assertEquals(50, jdbc.queryForObject("SELECT CHARACTER_MAXIMUM_LENGTH FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME='DM_BUILT' AND COLUMN_NAME='OWNER'", Integer.class));

		// delPhyInfos drops the table and clears the built flag but keeps the definition, so the
		// model can be built again further down.
		call("/dataModelDefAct/delPhyInfos.do", "ids", id).andExpect(jsonPath("$.success").value(true));
		assertTrue(columns("DM_BUILT").isEmpty());
		assertFalse(built(id));

		call("/dataModelDefAct/buildToPhy.do", "id", ref);
		// delDefInfos removes the field definitions of DM_REF while its built table stays.
		call("/dataModelDefAct/delDefInfos.do", "ids", ref);
		assertFalse(columns("DM_REF").isEmpty());
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM PF_DM_FIELD_DEF WHERE DATAMODELID=?", Integer.class, ref));

		call("/dataModelDefAct/buildToPhy.do", "id", id);
		// delDefs removes both the table and the model row.
		call("/dataModelDefAct/delDefs.do", "ids", id).andExpect(jsonPath("$.success").value(true));
		assertTrue(columns("DM_BUILT").isEmpty());
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM PF_DM_DATAMODEL_DEF WHERE ID=?", Integer.class, id));
	}

	@Test
	void fieldsOfABuiltModelChangeItsTable() throws Exception {
		// DM_LABEL is built first so that the multipleRef added to DM_FIELDS later points at a
		// built model.
		String rel = model("DM_LABEL", "dataModelGroupCode", "GRP_LABEL");
		field(rel, "label", "varchar");
		call("/dataModelDefAct/buildToPhy.do", "id", rel);
		String id = model("DM_FIELDS", "dataModelGroupCode", "GRP_FIELDS");
		call("/dataModelDefAct/buildToPhy.do", "id", id);

		// Adding a field to a built model alters its table at once.
		field(id, "pages", "int").andExpect(jsonPath("$.success").value(true));
		assertTrue(columns("DM_FIELDS").contains("PAGES"));
		// A second field with code pages on the same model is refused.
		field(id, "pages", "varchar").andExpect(jsonPath("$.success").value(false));
		String pages = id("PF_DM_FIELD_DEF", "CODE='PAGES'");
		// Editing by id renames and retypes the column: PAGES becomes PAGE_COUNT as NUMERIC with
		// size 6 and scale 2, and no PAGES column is left.
		call("/dataModelFieldDefAct/saveDef.do", "id", pages, "dataModelId", id, "code", "page_count", "name", "p", "type", "number", "size", "6", "scale", "2");
		assertEquals("NUMERIC", jdbc.queryForObject("SELECT DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME='DM_FIELDS' AND COLUMN_NAME='PAGE_COUNT'", String.class));
		assertFalse(columns("DM_FIELDS").contains("PAGES"));

		// A multipleRef on a built model creates a link table named <model>_<field> with one id
		// column per side, and registers it as a model in the owner's group GRP_FIELDS.
		field(id, "labels", "multipleRef", "relDataModelCode", "DM_LABEL").andExpect(jsonPath("$.success").value(true));
		assertEquals("DM_FIELDS_LABELS", jdbc.queryForObject("SELECT MULTIRELDATAMODELCODE FROM PF_DM_FIELD_DEF WHERE CODE='LABELS'", String.class));
		assertTrue(columns("DM_FIELDS_LABELS").containsAll(List.of("DM_FIELDS_ID", "DM_LABEL_ID")));
		assertEquals("GRP_FIELDS", jdbc.queryForObject("SELECT DATAMODELGROUPCODE FROM PF_DM_DATAMODEL_DEF WHERE CODE='DM_FIELDS_LABELS'", String.class));

		call("/dataModelFieldDefAct/findById.do", "id", pages).andExpect(jsonPath("$.code").value("PAGE_COUNT"));
		// Nine presets plus PAGE_COUNT and LABELS make 11 fields, so with 10 per page, page 2
		// holds only LABELS.
		call("/dataModelFieldDefAct/query.do", "dataModelId", id, "page", "2", "rows", "10")
				.andExpect(jsonPath("$.total").value(11)).andExpect(jsonPath("$.rows[*].code").value(contains("LABELS")));

		// PAGE_COUNT sits at index 9 of 11. Moving it up puts it at 8, moving it down puts it back
		// at 9, and sn 0 puts it first.
		call("/dataModelFieldDefAct/sort.do", "id", pages, "action", "up");
		call("/dataModelFieldDefAct/loadForList.do", "dataModelId", id).andExpect(jsonPath("$[8].code").value("PAGE_COUNT"));
		call("/dataModelFieldDefAct/sort.do", "id", pages, "action", "down");
		call("/dataModelFieldDefAct/loadForList.do", "dataModelId", id).andExpect(jsonPath("$[9].code").value("PAGE_COUNT"));
		call("/dataModelFieldDefAct/updateSn.do", "id", pages, "sn", "0");
		call("/dataModelFieldDefAct/loadForList.do", "dataModelId", id).andExpect(jsonPath("$[0].code").value("PAGE_COUNT"));

		// Deleting the field definition drops its column too.
		call("/dataModelFieldDefAct/delByIds.do", "ids", pages).andExpect(jsonPath("$.success").value(true));
		assertFalse(columns("DM_FIELDS").contains("PAGE_COUNT"));
	}

	@Test
	void anEditedEventIsServedAndItsInterceptorRunsAroundASubmit() throws Exception {
		String id = model("DM_EVENT");
		field(id, "note", "varchar");
		call("/dataModelDefAct/buildToPhy.do", "id", id);
		// beanName is stored as given even though no bean of that name exists. A second save
		// carrying the event's id replaces it with noteInterceptor.
		call("/dataEventAct/save.do", "dataModelId", id, "beanName", "missingBean");
		call("/dataEventAct/findByDataModelId.do", "dataModelId", id).andExpect(jsonPath("$.beanName").value("missingBean"));
		call("/dataEventAct/save.do", "id", id("PF_DM_DATA_EVENT", "DATAMODELID='" + id + "'"), "dataModelId", id, "beanName", "noteInterceptor");
		call("/dataEventAct/findByDataModelId.do", "dataModelId", id).andExpect(jsonPath("$.beanName").value("noteInterceptor"));

		// NOTE is absent from the submitted fields; the stored value comes from NoteInterceptor.
		submit("{\"datas\":[{\"code\":\"DM_EVENT\",\"fields\":{}}]}").andExpect(jsonPath("$.success").value(true));
		assertEquals("intercepted", jdbc.queryForObject("SELECT NOTE FROM DM_EVENT", String.class));

		call("/dataEventAct/delByDataModelId.do", "dataModelId", id);
		// With the event deleted, the route answers an empty body.
		assertEquals("", call("/dataEventAct/findByDataModelId.do", "dataModelId", id).andReturn().getResponse().getContentAsString());
	}

	@Test
	void formDataIsSubmittedReadSortedAndDeleted() throws Exception {
		String author = model("DM_AUTHOR");
		field(author, "name", "varchar");
		String tag = model("DM_TAG");
		field(tag, "label", "varchar");
		String part = model("DM_PART");
		field(part, "book_id", "varchar");
		String book = model("DM_BOOK", "isTree", "1");
		// Title is checked for duplicates, published defaults to today's date, author and tags
		// show the referenced model's NAME or LABEL, and parts are DM_PART rows joined by BOOK_ID.
		field(book, "title", "varchar", "checkDuplicate", "1");
		field(book, "pages", "int");
		field(book, "published", "date", "controlType", "date", "isDefaultTime", "1", "dateTimeFormat", "yyyy-MM-dd");
		field(book, "author", "singleRef", "relDataModelCode", "DM_AUTHOR", "relDataModelViewFieldCode", "NAME");
		field(book, "parts", "subModel", "relDataModelCode", "DM_PART", "relDataModelFieldCode", "BOOK_ID");
		field(book, "cover", "varchar", "controlType", "fileUpload");
		field(book, "scan", "varchar", "controlType", "fileUpload");
		for (String id : new String[] { author, tag, part, book }) {
			call("/dataModelDefAct/buildToPhy.do", "id", id);
		}
		// tags is added after the build, so its link table DM_BOOK_TAGS comes from the field save
		// on the built model.
		field(book, "tags", "multipleRef", "relDataModelCode", "DM_TAG", "relDataModelViewFieldCode", "LABEL");
		jdbc.update("INSERT INTO DM_AUTHOR (ID, NAME) VALUES ('A1', 'Lem')");
		jdbc.update("INSERT INTO DM_TAG (ID, LABEL) VALUES ('T1', 'scifi'), ('T2', 'classic')");
		// These attachments' set ids are the values sent for COVER and SCAN, and the submit marks
		// both as committed.
		jdbc.update("INSERT INTO PF_ATTACHMENT (ID, ATTSETID) VALUES ('F1', 'BOOK_COVER'), ('F2', 'BOOK_SCAN')");

		// One submit writes the book, both DM_PART rows, the two tag links and the attachment
		// commits. An empty-string BOOK_ID and a missing one both end up pointing at the new book,
		// and a null PUBLISHED takes today.
		submit("{\"datas\":[{\"code\":\"DM_BOOK\",\"fields\":{\"TITLE\":\"Solaris\",\"PID\":\"0\",\"PUBLISHED\":null,\"COVER\":\"BOOK_COVER\",\"SCAN\":\"BOOK_SCAN\","
				+ "\"AUTHOR\":{\"id\":\"A1\",\"title\":\"Lem\"},\"TAGS\":[{\"id\":\"T1\"},{\"id\":\"T2\"}],"
				+ "\"PARTS\":[{\"BOOK_ID\":\"\"},{}]}}]}").andExpect(jsonPath("$.success").value(true));
		Map<String, Object> row = jdbc.queryForMap("SELECT * FROM DM_BOOK");
		String id = (String) row.get("ID");
		assertEquals(32, id.length());
		assertNotNull(row.get("MODTIME"));
		assertEquals(java.sql.Date.valueOf(java.time.LocalDate.now()), row.get("PUBLISHED"));
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM DM_PART WHERE BOOK_ID=?", Integer.class, id));
		assertEquals(2, jdbc.queryForObject("SELECT SUM(COMMITTED) FROM PF_ATTACHMENT WHERE ATTSETID LIKE 'BOOK_%'", Integer.class));
		call("/formDataAction/findById.do", "code", "DM_BOOK", "id", id)
				.andExpect(jsonPath("$.author.title").value("Lem"))
				.andExpect(jsonPath("$.tags[*].title").value(containsInAnyOrder("scifi", "classic")));

		// Sending the same TITLE again is refused by checkDuplicate.
		submit("{\"datas\":[{\"code\":\"DM_BOOK\",\"fields\":{\"TITLE\":\"Solaris\",\"PID\":\"0\"}}]}")
				.andExpect(jsonPath("$.success").value(false));
		// The update sends only ID, PAGES and TAGS. TITLE is kept and the tag links are replaced
		// by T2 alone, and a later empty TAGS array clears them.
		submit("{\"datas\":[{\"code\":\"DM_BOOK\",\"fields\":{\"ID\":\"" + id + "\",\"PAGES\":204,\"TAGS\":[{\"id\":\"T2\"}]}}]}")
				.andExpect(jsonPath("$.success").value(true));
		row = jdbc.queryForMap("SELECT * FROM DM_BOOK WHERE ID=?", id);
		assertEquals("Solaris", row.get("TITLE"));
		assertEquals(204, row.get("PAGES"));
		assertEquals(List.of("T2"), jdbc.queryForList("SELECT DM_TAG_ID FROM DM_BOOK_TAGS", String.class));
		submit("{\"datas\":[{\"code\":\"DM_BOOK\",\"fields\":{\"ID\":\"" + id + "\",\"TAGS\":[]}}]}").andExpect(jsonPath("$.success").value(true));
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM DM_BOOK_TAGS", Integer.class));

		submit("{\"datas\":[{\"code\":\"DM_BOOK\",\"fields\":{\"TITLE\":\"Eden\",\"PID\":\"0\"}}]}");
		// Fixed SN values, 10 for Solaris and 20 for Eden, give a known starting point for the
		// sort moves.
		jdbc.update("UPDATE DM_BOOK SET SN = CASE TITLE WHEN 'Solaris' THEN 10 ELSE 20 END");
		String eden = id("DM_BOOK", "TITLE='Eden'");
		// Moving Eden up among rows with the same PID puts it before Solaris. Moving it down, with
		// a lower-case sn and no refField, swaps it back.
		call("/formDataAction/setSort.do", "code", "DM_BOOK", "id", eden, "sortField", "SN", "refField", "PID", "action", "up")
				.andExpect(jsonPath("$.success").value(true));
		assertEquals(List.of("Eden", "Solaris"), jdbc.queryForList("SELECT TITLE FROM DM_BOOK ORDER BY SN", String.class));
		call("/formDataAction/setSort.do", "code", "DM_BOOK", "id", eden, "sortField", "sn", "action", "down");
		assertEquals(List.of("Solaris", "Eden"), jdbc.queryForList("SELECT TITLE FROM DM_BOOK ORDER BY SN", String.class));
		// A refField that is not a field name of the model is refused, with a message starting
		// 字段不存在.
		call("/formDataAction/setSort.do", "code", "DM_BOOK", "id", eden, "sortField", "SN", "refField", "1=1 OR PID", "action", "up")
				.andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value(startsWith("字段不存在")));

		// seqTreeNodes numbers the children of pid 0 in the order of ids, so Eden sorts first.
		call("/formDataAction/seqTreeNodes.do", "code", "DM_BOOK", "pid", "0", "ids", eden + "," + id);
		assertEquals(List.of("Eden", "Solaris"), jdbc.queryForList("SELECT TITLE FROM DM_BOOK ORDER BY SN", String.class));

		// An empty data parameter and a delete without ids both fail. Deleting by id leaves only
		// Solaris.
		call("/formDataAction/submit.do", "data", "").andExpect(jsonPath("$.success").value(false));
		call("/formDataAction/delByIds.do", "tableName", "DM_BOOK").andExpect(jsonPath("$.success").value(false));
		call("/formDataAction/delByIds.do", "tableName", "DM_BOOK", "ids", eden).andExpect(jsonPath("$.success").value(true));
		assertEquals(List.of("Solaris"), jdbc.queryForList("SELECT TITLE FROM DM_BOOK", String.class));
	}

	@Test
	void aSingleRefStaysASingleRefAfterTheBuild() throws Exception {
		String dept = model("SR_DEPT");
		field(dept, "dname", "varchar", "size", "40");
		String emp = model("SR_EMP");
		field(emp, "dept", "singleRef", "relDataModelCode", "SR_DEPT", "relDataModelViewFieldCode", "DNAME", "checkDuplicate", "1");
		call("/dataModelDefAct/buildToPhy.do", "id", dept);
		call("/dataModelDefAct/buildToPhy.do", "id", emp);
		jdbc.update("INSERT INTO SR_DEPT (ID, DNAME) VALUES ('D1', 'Sales')");
		// A singleRef arrives as {id, title}, and only the id D1 is stored in DEPT.
		submit("{\"datas\":[{\"code\":\"SR_EMP\",\"fields\":{\"DEPT\":{\"id\":\"D1\",\"title\":\"Sales\"}}}]}");
		assertEquals("D1", jdbc.queryForObject("SELECT DEPT FROM SR_EMP", String.class));
		// checkDuplicate on the reference refuses a second employee pointing at D1.
		submit("{\"datas\":[{\"code\":\"SR_EMP\",\"fields\":{\"DEPT\":{\"id\":\"D1\"}}}]}").andExpect(jsonPath("$.success").value(false));
		// findById rebuilds the title Sales from DNAME.
		call("/formDataAction/findById.do", "code", "SR_EMP", "id", id("SR_EMP", "1=1")).andExpect(jsonPath("$.dept.title").value("Sales"));
	}

	@Test
	void anExportIsImportedIntoAnEmptyDatabaseAndBuilt() throws Exception {
		String id = model("DM_EXPORT");
		field(id, "title", "varchar");
		call("/dataModelDefAct/buildToPhy.do", "id", id);
		call("/dataEventAct/save.do", "dataModelId", id, "beanName", "noteInterceptor");
		// Renaming to 导出 after the build checks that a non-ASCII name survives the export file and
		// the import.
		call("/dataModelDefAct/save.do", "id", id, "code", "DM_EXPORT", "name", "导出");
		byte[] file = call("/dataModelDefAct/export.do", "ids", id).andReturn().getResponse().getContentAsByteArray();

		call("/dataModelDefAct/delDefs.do", "ids", id);
		assertTrue(columns("DM_EXPORT").isEmpty());
		// The exported bytes are uploaded unchanged as the filedata part.
		mvc.perform(multipart("/dataModelDefAct/import.do").file(new MockMultipartFile("filedata", "dm.json", "application/json", file)))
				.andExpect(jsonPath("$.success").value(true));
		// Importing into a database without the model restores the built flag, the TITLE column,
		// the event bean and the name, all under the same ID.
		assertTrue(built(id));
		assertTrue(columns("DM_EXPORT").contains("TITLE"));
		assertEquals("noteInterceptor", jdbc.queryForObject("SELECT BEANNAME FROM PF_DM_DATA_EVENT WHERE DATAMODELID=?", String.class, id));
		assertEquals("导出", jdbc.queryForObject("SELECT NAME FROM PF_DM_DATAMODEL_DEF WHERE ID=?", String.class, id));
	}
}
