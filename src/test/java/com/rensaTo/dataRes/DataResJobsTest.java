package com.rensaTo.dataRes;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.rensaTo.WebTestSupport;

import org.junit.jupiter.api.Test;

class DataResJobsTest extends WebTestSupport {

	@Test
	void pagesOpen() throws Exception {
		mvc.perform(get("/dataSetAct/index.do")).andExpect(forwardedUrl("/WEB-INF/views/dataRes/dataSet/Index.jsp"));
		mvc.perform(get("/formBuilderAct/fastView.do")).andExpect(forwardedUrl("/WEB-INF/views/dataModel/formBuilder/fastView.jsp"));
	}

	@Test
	void savedRelationsReplaceTheOldOnesAndAnswerTheirCatalogs() throws Exception {
		jdbc.update("MERGE INTO PF_DATARES_CATALOG KEY(ID) VALUES ('C1','A','one'),('C2','B','two'),('C3','C','three')");
		mvc.perform(get("/dataSetAct/saveDataSetCatalogRel.do").param("dataSetId", "S1").param("ids", "C1,C2"))
				.andExpect(jsonPath("$.success").value(true));
		mvc.perform(get("/dataResCatalogAct/loadDataSetCatalogRelBySetId.do").param("dataSetId", "S1"))
				.andExpect(jsonPath("$[*].id").value(contains("C1", "C2")));

		mvc.perform(get("/dataSetAct/saveDataSetCatalogRel.do").param("dataSetId", "S1").param("ids", "C3"));
		mvc.perform(get("/dataResCatalogAct/loadDataSetCatalogRelBySetId.do").param("dataSetId", "S1"))
				.andExpect(jsonPath("$", hasSize(1))).andExpect(jsonPath("$[0].name").value("three"));
		mvc.perform(get("/dataResCatalogAct/loadDataSetCatalogRelBySetId.do").param("dataSetId", "unknown"))
				.andExpect(jsonPath("$", hasSize(0)));
	}
}
