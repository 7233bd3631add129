// Stands in for the base-data service (another server): answers IAreasClient from base_areas.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.basedata.stub.mapper.AreasMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.List;

@ApiIgnore
@RestController
@AllArgsConstructor
public class AreasClient implements IAreasClient {

	private final AreasMapper areasMapper;

	@Override
	@PostMapping(GET_CAMPUS)
	public R<List<Areas>> getCampus(BladeUser user) {
		return R.data(areasMapper.selectList(Wrappers.<Areas>lambdaQuery()
			.eq(user != null && user.getTenantId() != null, Areas::getTenantId, user == null ? null : user.getTenantId())));
	}

	@Override
	@GetMapping(GET_AREA_NAME)
	public R<String> getAreaName(Long id) {
		Areas areas = areasMapper.selectById(id);
		return R.data(areas == null ? null : areas.getAreaName());
	}

}
