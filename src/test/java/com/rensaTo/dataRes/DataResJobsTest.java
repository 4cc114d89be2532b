/*
 * Checks the data resource pages and the link between a data set and its catalogs over MockMvc.
 */
package com.rensaTo.dataRes;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.rensaTo.WebTestSupport;

import org.junit.jupiter.api.Test;

class DataResJobsTest extends WebTestSupport {

	@Test
	void pagesOpen() throws Exception {
		call("/dataSetAct/index.do").andExpect(forwardedUrl("/WEB-INF/views/dataRes/dataSet/Index.jsp"));
		call("/formBuilderAct/fastView.do").andExpect(forwardedUrl("/WEB-INF/views/dataModel/formBuilder/fastView.jsp"));
	}

	@Test
	void savedRelationsReplaceTheOldOnesAndAnswerTheirCatalogs() throws Exception {
		// MERGE upserts the three catalogs, so rows already present do not cause duplicate keys.
		jdbc.update("MERGE INTO PF_DATARES_CATALOG KEY(ID) VALUES ('C1','A','one'),('C2','B','two'),('C3','C','three')");
		// ids is a comma-separated list, and the load answers the linked catalogs as C1, C2.
		call("/dataSetAct/saveDataSetCatalogRel.do", "dataSetId", "S1", "ids", "C1,C2")
				.andExpect(jsonPath("$.success").value(true));
		call("/dataResCatalogAct/loadDataSetCatalogRelBySetId.do", "dataSetId", "S1")
				.andExpect(jsonPath("$[*].id").value(contains("C1", "C2")));

		// Saving C3 for S1 replaces C1 and C2 instead of adding to them, and an unknown set
		// answers an empty list.
		call("/dataSetAct/saveDataSetCatalogRel.do", "dataSetId", "S1", "ids", "C3");
		call("/dataResCatalogAct/loadDataSetCatalogRelBySetId.do", "dataSetId", "S1")
				.andExpect(jsonPath("$", hasSize(1))).andExpect(jsonPath("$[0].name").value("three"));
		call("/dataResCatalogAct/loadDataSetCatalogRelBySetId.do", "dataSetId", "unknown")
				.andExpect(jsonPath("$", hasSize(0)));
	}
}
