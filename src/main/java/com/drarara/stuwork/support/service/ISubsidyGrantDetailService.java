package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyGrantDetail;
import com.drarara.stuwork.support.excel.template.SubsidyGrantDetailTemplate;
import com.drarara.stuwork.support.vo.SubsidyGrantDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 补助发放明细表 服务类
 *
 */
public interface ISubsidyGrantDetailService extends BasicService<SubsidyGrantDetail> {

	/**
	 * 补助发放信息分页
	 *
	 * @param page
	 * @param subsidyGrantDetail
	 * @return
	 */
	IPage<SubsidyGrantDetailVO> selectGrantDetailPage(IPage<SubsidyGrantDetailVO> page, SubsidyGrantDetailVO subsidyGrantDetail);

	/**
	 * 获取补贴发放导入模板
	 *
	 * @return
	 */
	List<SubsidyGrantDetailTemplate> getImportTemplate();

	/**
	 * Excel导入处理
	 *
	 * @param importlist
	 * @param bladeUser
	 * @return
	 */
	boolean importExcel(List<SubsidyGrantDetailTemplate> importlist, BladeUser bladeUser);

	/**
	 * 根据ids删除对应补贴信息
	 * @param ids
	 * @return
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * 批量发送消息
	 * @param ids
	 * @param noticeContent
	 * @return
	 */
	R sendNotice(List<Long> ids, String noticeContent);

	/**
	 * 根据发放月份查询
	 * @return
	 */
	List<String> getQueryGrantMonth();

	/**
	 * 根据补贴项目查询
	 * @return
	 */
	List<String> getQueryBatchItem();
}
