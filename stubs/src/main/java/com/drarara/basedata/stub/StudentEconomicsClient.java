// Stands in for the base-data service (another server): answers IStudentEconomicsClient from base_student_economics and its detail table.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.stub.mapper.StudentEconomicsDetailMapper;
import com.drarara.basedata.stub.mapper.StudentEconomicsMapper;
import com.drarara.basedata.vo.StudentEconomicsVO;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 家庭经济情况按学生、学年一行（保存时按学生、学年定位），明细以 studentEconomicsId 挂在其下
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentEconomicsClient implements IStudentEconomicsClient {

	private final StudentEconomicsMapper studentEconomicsMapper;
	private final StudentEconomicsDetailMapper studentEconomicsDetailMapper;

	@Override
	@GetMapping(GET_STUDENT_ECONOMICS)
	public R<StudentEconomicsVO> getStudentEconomics(Long studentId, String schoolYear) {
		StudentEconomics economics = find(studentId, schoolYear);
		if (economics == null) {
			StudentEconomicsVO vo = new StudentEconomicsVO();
			vo.setStudentId(studentId);
			vo.setSchoolYear(schoolYear);
			return R.data(vo);
		}
		return R.data(withDetails(economics));
	}

	@Override
	@GetMapping(GET_STUDENT_ECONOMICS_LIST)
	public R<List<StudentEconomicsVO>> getStudentEconomicsList(Long studentId) {
		return R.data(studentEconomicsMapper.selectList(Wrappers.<StudentEconomics>lambdaQuery()
				.eq(StudentEconomics::getStudentId, studentId).orderByDesc(StudentEconomics::getSchoolYear))
			.stream().map(this::withDetails).collect(Collectors.toList()));
	}

	@Override
	@PostMapping(SAVE_OR_UPDATE)
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdate(StudentEconomicsVO vo) {
		StudentEconomics old = find(vo.getStudentId(), vo.getSchoolYear());
		StudentEconomics economics = BeanUtil.copy(vo, StudentEconomics.class);
		economics.setId(old == null ? null : old.getId());
		economics.setIsDeleted(0);
		if (old == null) {
			studentEconomicsMapper.insert(economics);
		} else {
			studentEconomicsMapper.updateById(economics);
		}
		if (vo.getStudentEconomicsDetailList() != null) {
			studentEconomicsDetailMapper.delete(Wrappers.<StudentEconomicsDetail>lambdaQuery()
				.eq(StudentEconomicsDetail::getStudentEconomicsId, economics.getId()));
			for (StudentEconomicsDetail detail : vo.getStudentEconomicsDetailList()) {
				detail.setId(null);
				detail.setIsDeleted(0);
				detail.setStudentEconomicsId(economics.getId());
				detail.setTenantId(economics.getTenantId());
				studentEconomicsDetailMapper.insert(detail);
			}
		}
		return true;
	}

	private StudentEconomics find(Long studentId, String schoolYear) {
		return studentEconomicsMapper.selectOne(Wrappers.<StudentEconomics>lambdaQuery().eq(StudentEconomics::getStudentId, studentId)
			.eq(StudentEconomics::getSchoolYear, schoolYear).last("limit 1"));
	}

	private StudentEconomicsVO withDetails(StudentEconomics economics) {
		StudentEconomicsVO vo = BeanUtil.copy(economics, StudentEconomicsVO.class);
		vo.setStudentEconomicsDetailList(studentEconomicsDetailMapper.selectList(Wrappers.<StudentEconomicsDetail>lambdaQuery()
			.eq(StudentEconomicsDetail::getStudentEconomicsId, economics.getId())));
		return vo;
	}

}
