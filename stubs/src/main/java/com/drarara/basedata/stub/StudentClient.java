// Stands in for the base-data service (another server): answers IStudentClient from the base_student tables.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Class;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.stub.mapper.ClassMapper;
import com.drarara.basedata.stub.mapper.ClassTeacherMapper;
import com.drarara.basedata.stub.mapper.MajorMapper;
import com.drarara.basedata.stub.mapper.StudentConnectionMapper;
import com.drarara.basedata.stub.mapper.StudentExpandMapper;
import com.drarara.basedata.stub.mapper.StudentMapper;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;
import lombok.AllArgsConstructor;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentClient implements IStudentClient {

	private final StudentMapper studentMapper;
	private final ClassMapper classMapper;
	private final MajorMapper majorMapper;
	private final ClassTeacherMapper classTeacherMapper;
	private final StudentConnectionMapper studentConnectionMapper;
	private final StudentExpandMapper studentExpandMapper;
	private final ITeacherService teacherService;

	@Override
	@GetMapping(GET_STUDENT_BY_ID)
	public R<StudentDTO> getStudentById(String id) {
		return R.data(toDTO(studentMapper.selectById(id)));
	}

	@Override
	@GetMapping(GET_STUDENT_BY_NO)
	public R<StudentDTO> getStudentByNo(String studentNo) {
		List<Student> list = studentMapper.selectList(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo));
		return R.data(list.isEmpty() ? null : toDTO(list.get(0)));
	}

	@Override
	@GetMapping(GET_BASE_STUDENT_BY_ID)
	public R<Student> getBaseStudentById(String id) {
		return R.data(studentMapper.selectById(id));
	}

	@Override
	@GetMapping(GET_DETAIL_BY_ID)
	public R<StudentVO> getDetailById(Long id) {
		return R.data(toVO(studentMapper.selectById(id)));
	}

	@Override
	@GetMapping(GET_LIST_BY_KEYWORD)
	public R<List<StudentVO>> getListByKeyword(String keyword) {
		return R.data(toVOList(studentMapper.selectList(Wrappers.<Student>lambdaQuery()
			.like(Student::getStudentNo, keyword).or().like(Student::getStudentName, keyword))));
	}

	@Override
	@GetMapping(GET_STUDENT_BY_TEACHER)
	public R<List<StudentVO>> getStudentByTeacher(String keyword, List<Long> classIds) {
		if (Func.isEmpty(classIds)) {
			return R.data(new ArrayList<>());
		}
		return R.data(toVOList(studentMapper.selectList(Wrappers.<Student>lambdaQuery().in(Student::getClassId, classIds)
			.and(Func.isNotBlank(keyword), w -> w.like(Student::getStudentNo, keyword).or().like(Student::getStudentName, keyword)))));
	}

	@Override
	@GetMapping(GET_STUDENT_BY_DEPT)
	public R<Long> getStudentByDept(String deptIds) {
		Long count = studentMapper.selectCount(Wrappers.<Student>lambdaQuery().in(Student::getDeptId, Func.toLongList(deptIds))).longValue();
		return R.data(count);
	}

	@Override
	@GetMapping(GET_STUDENT_NUM_BY_CLASSES)
	public R<Integer> getStudentNumByClasses(List<String> classIds) {
		if (Func.isEmpty(classIds)) {
			return R.data(0);
		}
		return R.data(studentMapper.selectCount(Wrappers.<Student>lambdaQuery().in(Student::getClassId, classIds)).intValue());
	}

	@Override
	@GetMapping(GET_STUDENT_TOTAL_COUNT)
	public R<Long> getStudentTotalCount() {
		Long count = studentMapper.selectCount(null).longValue();
		return R.data(count);
	}

	@Override
	@GetMapping(GET_ALL_STUDENT_NO_AND_ID)
	public R<Map<String, Long>> getAllStudentNoAndId(String tenantId) {
		Map<String, Long> map = new LinkedHashMap<>();
		tenantStudents(tenantId).forEach(s -> map.put(s.getStudentNo(), s.getId()));
		return R.data(map);
	}

	@Override
	@GetMapping(GET_STUDENT_NO_TO_STUDENT)
	public R<Map<String, StudentCache>> getStudentNoToStudent(String tenantId) {
		Map<String, StudentCache> map = new LinkedHashMap<>();
		tenantStudents(tenantId).forEach(s -> map.put(s.getStudentNo(), BeanUtil.copy(s, StudentCache.class)));
		return R.data(map);
	}

	@Override
	@GetMapping(GET_STUDENT_SNAPSHOT)
	public R<Map<String, StudentSnapshotCache>> getStudentSnapshot() {
		Map<String, StudentSnapshotCache> map = new LinkedHashMap<>();
		studentMapper.selectSnapshotList().forEach(s -> map.put(s.getStudentNo(), BeanUtil.copy(s, StudentSnapshotCache.class)));
		return R.data(map);
	}

	@Override
	@GetMapping(GET_STUDENT_EXPAND)
	public R<StudentExpand> getStudentExpand(Long studentId) {
		List<StudentExpand> list = studentExpandMapper.selectList(Wrappers.<StudentExpand>lambdaQuery().eq(StudentExpand::getStudentId, studentId));
		return R.data(list.isEmpty() ? null : list.get(0));
	}

	@Override
	@GetMapping(GET_TEACHER_LIST_BY_STUDENT_ID)
	public R<List<TeacherVO>> getTeacherListByStudentId(String studentId) {
		Student student = studentMapper.selectById(studentId);
		if (student == null || student.getClassId() == null) {
			return R.data(new ArrayList<>());
		}
		List<Long> teacherIds = classTeacherMapper.selectList(Wrappers.<ClassTeacher>lambdaQuery().eq(ClassTeacher::getClassId, student.getClassId()))
			.stream().map(ClassTeacher::getTeacherId).distinct().collect(Collectors.toList());
		if (teacherIds.isEmpty()) {
			return R.data(new ArrayList<>());
		}
		List<TeacherVO> list = teacherService.listByIds(teacherIds).stream().map(t -> {
			TeacherVO vo = BeanUtil.copy(t, TeacherVO.class);
			vo.setDeptName(t.getDeptId() == null ? null : SysCache.getDeptName(t.getDeptId()));
			return vo;
		}).collect(Collectors.toList());
		return R.data(list);
	}

	@Override
	@PostMapping(UPDATE)
	public R<Boolean> update(StudentDTO student) {
		return updated(studentMapper.updateById(student));
	}

	@Override
	@PostMapping(UPDATE_BY_ID)
	public R<Boolean> updateById(Student student) {
		return updated(studentMapper.updateById(student));
	}

	@Override
	@PostMapping(UPDATE_BANK)
	public R<Boolean> updateBank(Student student) {
		Student bank = new Student();
		bank.setId(student.getId());
		bank.setBankName(student.getBankName());
		bank.setBankNumber(student.getBankNumber());
		return updated(studentMapper.updateById(bank));
	}

	private R<Boolean> updated(int rows) {
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
		return R.status(rows > 0);
	}

	private List<Student> tenantStudents(String tenantId) {
		return studentMapper.selectList(Wrappers.<Student>lambdaQuery().eq(Func.isNotEmpty(tenantId), Student::getTenantId, tenantId));
	}

	private StudentDTO toDTO(Student student) {
		if (student == null) {
			return null;
		}
		StudentDTO dto = BeanUtil.copy(student, StudentDTO.class);
		dto.setClassName(className(student.getClassId()));
		dto.setMajorName(majorName(student.getMajorId()));
		StudentConnection connection = studentConnectionMapper.selectOne(Wrappers.<StudentConnection>lambdaQuery()
			.eq(StudentConnection::getStudentId, student.getId()).last("limit 1"));
		if (connection != null) {
			dto.setPersonalTel(connection.getPersonalTel());
			dto.setFamilyDetailAddress(connection.getFamilyDetailAddress());
		}
		return dto;
	}

	private StudentVO toVO(Student student) {
		if (student == null) {
			return null;
		}
		StudentVO vo = BeanUtil.copy(student, StudentVO.class);
		vo.setDeptName(student.getDeptId() == null ? null : SysCache.getDeptName(student.getDeptId()));
		vo.setMajorName(majorName(student.getMajorId()));
		vo.setClassName(className(student.getClassId()));
		return vo;
	}

	private List<StudentVO> toVOList(List<Student> list) {
		return list.stream().map(this::toVO).collect(Collectors.toList());
	}

	private String className(Long classId) {
		Class clazz = classId == null ? null : classMapper.selectById(classId);
		return clazz == null ? null : clazz.getClassName();
	}

	private String majorName(Long majorId) {
		Major major = majorId == null ? null : majorMapper.selectById(majorId);
		return major == null ? null : major.getMajorName();
	}

}
