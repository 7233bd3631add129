// Stands in for the base-data service (another server): answers IStudentPreHonorClient from base_student_pre_honor.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.feign.IStudentPreHonorClient;
import com.drarara.basedata.stub.mapper.StudentPreHonorMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.List;

@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentPreHonorClient implements IStudentPreHonorClient {

	private final StudentPreHonorMapper studentPreHonorMapper;

	@Override
	@GetMapping(GET_STUDENT_PRE_HONOR_LIST)
	public R<List<StudentPreHonor>> getStudentPreHonorList(Long studentId) {
		return R.data(studentPreHonorMapper.selectList(Wrappers.<StudentPreHonor>lambdaQuery().eq(StudentPreHonor::getStudentId, studentId)));
	}

}
