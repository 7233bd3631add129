package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.DormVisit;
import com.drarara.stuwork.team.excel.template.DormVisitTemplate;
import com.drarara.stuwork.team.vo.DormVisitVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IDormVisitService extends BasicService<DormVisit> {

	/**
	 * 获取分页
	 * @param dormVisitVO
	 * @param dormVisit
	 * @return
	 */
	IPage<DormVisitVO> selectDormVisitPage(IPage<DormVisitVO> dormVisitVO, DormVisitVO dormVisit);

	/**
	 * 获取导出模板
	 * @param dormVisit
	 * @return
	 */
	List<DormVisitTemplate> getExportData(DormVisitVO dormVisit);

}
