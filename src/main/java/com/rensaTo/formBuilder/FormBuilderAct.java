/*
 * Spring MVC controller mapped under /formBuilderAct whose only handler returns the view name for
 * the quick-edit page; it keeps no state of its own.
 */
package com.rensaTo.formBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/formBuilderAct")
public class FormBuilderAct{

	
	static Logger logger = LoggerFactory.getLogger(FormBuilderAct.class);
	
	/**快速修改视图展示
	 * @return
	 */
	@RequestMapping("/fastView")
	public String fastView() {
		return "/dataModel/formBuilder/fastView";
	}
	
	
	
}
