package com.rensaTo.formDef;

import com.rensaTo.dataModel.model.FormFieldData;
import com.rensaTo.formDef.data.FormTableData;
import com.rensaTo.formDef.optEvent.OptEventEmptyImpl;
import com.rensaTo.formDef.table.FormTableDefineEntity;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * An opt event bean for the tests: it writes NOTE before a save and stops the save of CUSTOMER "stop".
 */
@Component("stopEvent")
public class StopEvent extends OptEventEmptyImpl {
	@Override
	public boolean befoceSave(FormTableDefineEntity tableDef, FormTableData formTable, Map<String, FormFieldData> form) {
		form.put("NOTE", new FormFieldData("NOTE", "hooked", "VARCHAR"));
		// False stops the save; calling equals on the literal lets a null CUSTOMER through, and
		// NOTE is set either way.
		return !"stop".equals(formTable.getStrField("CUSTOMER"));
	}
}
