/*
 * Serves student cadre lookups as the HTTP side of the Feign client interface. Both endpoints hand
 * their query to IStuCadreService and wrap the list in R.data. One builds a condition DTO from a
 * class id and cadre code, and the other filters by the fields of a posted entity.
 */
package com.drarara.stuwork.team.feign;

import com.drarara.stuwork.team.dto.StuCadreDTO;
import com.drarara.stuwork.team.entity.StuCadre;
import com.drarara.stuwork.team.service.IStuCadreService;
import com.drarara.stuwork.team.vo.StuCadreVO;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 学生干部 Feign接口类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StuCadreClient implements IStuCadreClient {

	/**
	 * Set once by the Lombok-generated constructor, so Spring injects it through that constructor.
	 */
	private IStuCadreService stuCadreService;

	@GetMapping("/client/get_stu_cadre_by_class_id")
	public R<List<StuCadreVO>> getStuCadreByClassId(Long classId, String cadreCode) {
		StuCadreDTO stuCadre = new StuCadreDTO();
		stuCadre.setClassId(classId);
		stuCadre.setCadreCode(cadreCode);
		// The tenure status is fixed to "1", so callers cannot widen the lookup beyond that
		// status.
		stuCadre.setTenureStatus("1");
		List<StuCadreVO> stuCadreVOList = stuCadreService.selectListByCondition(stuCadre);
		return R.data(stuCadreVOList);
	}

	@PostMapping("/client/get_stu_cadre")
	public R<List<StuCadre>> getStuCadre(StuCadre stuCadre) {
		// The posted entity is turned into the query wrapper, so the fields set on it narrow the
		// list.
		return R.data(stuCadreService.list(Condition.getQueryWrapper(stuCadre)));
	}
}
