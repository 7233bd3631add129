// Stands in for the base-data service (another server): answers ITeacherClient from base_teacher.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.basedata.service.ITeacherService;
import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@ApiIgnore
@RestController
@AllArgsConstructor
public class TeacherClient implements ITeacherClient {

	private final ITeacherService teacherService;

	@Override
	@GetMapping(GET_TEACHER_BY_ID)
	public R<Teacher> getTeacherById(String id) {
		return R.data(teacherService.getById(id));
	}

	@Override
	@GetMapping(GET_TEACHER_BY_NO)
	public R<Teacher> getTeacherByNo(String teacherNo) {
		List<Teacher> list = teacherService.list(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTeacherNo, teacherNo));
		return R.data(list.isEmpty() ? null : list.get(0));
	}

	@Override
	@GetMapping(GET_TEACHER_MAP_NO_TO_TEACHER)
	public R<Map<String, TeacherCache>> getTeacherMapNoToTeacher(String tenantId) {
		Map<String, TeacherCache> map = new LinkedHashMap<>();
		teacherService.list(Wrappers.<Teacher>lambdaQuery().eq(Func.isNotEmpty(tenantId), Teacher::getTenantId, tenantId))
			.forEach(t -> map.put(t.getTeacherNo(), BeanUtil.copy(t, TeacherCache.class)));
		return R.data(map);
	}

	@Override
	@GetMapping(LIST_BY_CURRENT_POSITION)
	public R<List<Teacher>> listByCurrentPosition(String currentPosition) {
		if (Func.isBlank(currentPosition)) {
			return R.data(new ArrayList<>());
		}
		return R.data(teacherService.list(Wrappers.<Teacher>lambdaQuery().in(Teacher::getCurrentPosition, Func.toStrList(currentPosition))));
	}

	@Override
	@PostMapping(UPDATE_TEACHER_BY_ID)
	public R<Boolean> updateTeacherById(TeacherDTO teacher) {
		boolean updated = teacherService.updateById(teacher);
		CacheUtil.clear(BaseCache.TEACHER_CACHE);
		return R.status(updated);
	}

}
