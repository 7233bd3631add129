package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.RetireStudentInfo;
import com.drarara.stuwork.support.excel.template.RetireStudentReadTemplate;
import com.drarara.stuwork.support.vo.RetireStudentInfoVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 学生资助退学表 服务类
 *
 */
public interface IRetireStudentInfoService extends BasicService<RetireStudentInfo> {

	/**
	 * 分页查询
	 * @param page
	 * @param retireStudentInfoVO
	 * @return
	 */
	IPage<RetireStudentInfoVO> selectRetireStudentInfoPage(IPage<RetireStudentInfoVO> page, RetireStudentInfoVO retireStudentInfoVO);

	/**
	 * 根据id删除退学数据
	 *
	 * @param id
	 * @return
	 */
	boolean deleteById(Long id);

	/**
	 * 保存并申请调用打返接口
	 * @param vo
	 * @return
	 */
	R submitRetire(RetireStudentInfoVO vo);

	/**
	 * 导入退学数据
	 * @param retireStudentInfoList
	 * @param bladeUser
	 * @return
	 */
	boolean importExcel(List<RetireStudentReadTemplate> retireStudentInfoList, BladeUser bladeUser);

}
