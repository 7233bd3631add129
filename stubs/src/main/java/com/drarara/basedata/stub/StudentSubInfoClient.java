// Stands in for the base-data service (another server): answers IStudentSubInfoClient from base_student_subinfo.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.feign.IStudentSubInfoClient;
import com.drarara.basedata.stub.mapper.StudentSubinfoMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

/**
 * 学生的附属信息一人一行，行id即学生id
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentSubInfoClient implements IStudentSubInfoClient {

	private final StudentSubinfoMapper studentSubinfoMapper;

	@Override
	@GetMapping(GET_STUDENT_SUB_INFO)
	public R<StudentSubinfo> getStudentSubInfo(Long studentId) {
		return R.data(studentSubinfoMapper.selectOne(Wrappers.<StudentSubinfo>lambdaQuery()
			.eq(StudentSubinfo::getStudentId, studentId).last("limit 1")));
	}

	@Override
	@PostMapping(SAVE_OR_UPDATE)
	public R<Boolean> saveOrUpdate(StudentSubinfo subinfo) {
		if (subinfo.getStudentId() == null) {
			subinfo.setStudentId(subinfo.getId());
		}
		if (subinfo.getId() == null && subinfo.getStudentId() != null) {
			StudentSubinfo old = getStudentSubInfo(subinfo.getStudentId()).getData();
			subinfo.setId(old == null ? subinfo.getStudentId() : old.getId());
		}
		boolean exists = subinfo.getId() != null && studentSubinfoMapper.selectById(subinfo.getId()) != null;
		return R.status((exists ? studentSubinfoMapper.updateById(subinfo) : studentSubinfoMapper.insert(subinfo)) > 0);
	}

}
