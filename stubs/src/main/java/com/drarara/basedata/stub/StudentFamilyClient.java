// Stands in for the base-data service (another server): answers IStudentFamilyClient from base_student_family.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.feign.IStudentFamilyClient;
import com.drarara.basedata.stub.mapper.StudentFamilyMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.List;

@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentFamilyClient implements IStudentFamilyClient {

	private final StudentFamilyMapper studentFamilyMapper;

	@Override
	@GetMapping(GET_STUDENT_FAMILY_LIST)
	public R<List<StudentFamily>> getStudentFamilyList(Long studentId) {
		return R.data(studentFamilyMapper.selectList(Wrappers.<StudentFamily>lambdaQuery().eq(StudentFamily::getStudentId, studentId)));
	}

}
