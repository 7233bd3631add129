// Stands in for the base-data service (another server): answers IClassClient from base_class and base_major.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.stub.mapper.ClassMapper;
import com.drarara.basedata.stub.mapper.MajorMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.List;

@ApiIgnore
@RestController
@AllArgsConstructor
public class ClassClient implements IClassClient {

	private final ClassMapper classMapper;
	private final MajorMapper majorMapper;

	@Override
	@GetMapping(GET_CLASS_BY_ID)
	public R<Class> getClassById(Long id) {
		return R.data(classMapper.selectById(id));
	}

	@Override
	@GetMapping(GET_CLASS_LIST_BY_TENANT_ID)
	public R<List<Class>> getClassListByTenantId(String tenantId) {
		return R.data(classMapper.selectList(Wrappers.<Class>lambdaQuery().eq(Class::getTenantId, tenantId)));
	}

	@Override
	@GetMapping(GET_CLASS_NAME)
	public R<String> getClassName(Long id) {
		Class clazz = classMapper.selectById(id);
		return R.data(clazz == null ? null : clazz.getClassName());
	}

	@Override
	@GetMapping(GET_MAJOR_NAME)
	public R<String> getMajorName(Long majorId) {
		Major major = majorMapper.selectById(majorId);
		return R.data(major == null ? null : major.getMajorName());
	}

}
