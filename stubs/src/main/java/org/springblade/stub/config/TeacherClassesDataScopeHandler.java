package org.springblade.stub.config;

import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.BladeDataScopeHandler;
import org.springblade.core.datascope.handler.ScopeModelHandler;
import org.springblade.core.datascope.model.DataScopeModel;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the data-scope handler of the framework version the project was written against: the TEACHER_CLASSES
 * scope keeps the rows whose class the signed-in teacher is linked to in base_class_teacher; every other scope is
 * blade's own.
 */
@Component
public class TeacherClassesDataScopeHandler extends BladeDataScopeHandler {

	public TeacherClassesDataScopeHandler(ScopeModelHandler scopeModelHandler) {
		super(scopeModelHandler);
	}

	@Override
	public String sqlCondition(String mapperId, DataScopeModel dataScope, BladeUser bladeUser, String originalSql) {
		if (!Func.equals(dataScope.getScopeType(), DataScopeEnum.TEACHER_CLASSES.getType())) {
			return super.sqlCondition(mapperId, dataScope, bladeUser, originalSql);
		}
		return StringUtil.format("select {} from ({}) scope where scope.class_id in "
				+ "(select class_id from base_class_teacher where is_deleted = 0 and teacher_id = {})",
			Func.toStr(dataScope.getScopeField(), "*"), originalSql, bladeUser.getUserId());
	}
}
