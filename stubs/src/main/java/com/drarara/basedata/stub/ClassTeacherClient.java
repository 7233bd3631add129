// Stands in for the base-data service (another server): answers IClassTeacherClient from base_class_teacher.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.stub.mapper.ClassMapper;
import com.drarara.basedata.stub.mapper.ClassTeacherMapper;
import com.drarara.basedata.stub.mapper.StudentMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

@ApiIgnore
@RestController
@AllArgsConstructor
public class ClassTeacherClient implements IClassTeacherClient {

	private final ClassTeacherMapper classTeacherMapper;
	private final ClassMapper classMapper;
	private final StudentMapper studentMapper;

	@Override
	@GetMapping(SELECT_CLASS_LIST_BY_TEACHER_ID)
	public R<List<Class>> selectClassListByTeacherId(String teacherId) {
		return R.data(classes(classIds(Long.valueOf(teacherId), null)));
	}

	@Override
	@GetMapping(CLASS_ID_BY_TEACHER)
	public R<List<Long>> classIdByTeacher(Long teacherId, String type) {
		return R.data(classIds(teacherId, type));
	}

	@Override
	@GetMapping(GET_DEPT_LIST_BY_TEACHER_ID)
	public R<List<Long>> getDeptListByTeacherId(Long teacherId, String type) {
		return R.data(classes(classIds(teacherId, type)).stream().map(Class::getDeptId)
			.filter(Objects::nonNull).distinct().collect(Collectors.toList()));
	}

	@Override
	@GetMapping(CHECK_RELATIONSHIP)
	public R<Boolean> checkRelationshipByTeacherIdAndStudentId(String teacherId, String studentId) {
		Student student = studentMapper.selectById(studentId);
		return R.data(student != null && classIds(Long.valueOf(teacherId), null).contains(student.getClassId()));
	}

	private List<Long> classIds(Long teacherId, String type) {
		return classTeacherMapper.selectList(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getTeacherId, teacherId)
				.eq(type != null, ClassTeacher::getType, type))
			.stream().map(ClassTeacher::getClassId).distinct().collect(Collectors.toList());
	}

	private List<Class> classes(List<Long> classIds) {
		return classIds.isEmpty() ? new ArrayList<>() : classMapper.selectBatchIds(classIds);
	}

}
