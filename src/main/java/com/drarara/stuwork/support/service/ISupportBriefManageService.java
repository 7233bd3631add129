package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBriefManage;
import com.drarara.stuwork.support.vo.SupportBriefManageVO;
import com.drarara.stuwork.support.vo.SupportBriefPovertyVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 信息速报上报管理 服务类
 *
 */
public interface ISupportBriefManageService extends BasicService<SupportBriefManage> {

	/**
	 * 自定义分页
	 *
	 * @param supportBriefManage
	 * @return
	 */
	IPage<SupportBriefManageVO> selectSupportBriefManagePage(IPage<SupportBriefManageVO> page, SupportBriefManageVO supportBriefManage);

	/**
	 * 信息速报上报详情
	 *
	 * @param supportBriefManage
	 * @return
	 */
	SupportBriefManageVO getDetail(SupportBriefManageVO supportBriefManage);

	/**
	 * 获取困难生人员明细
	 *
	 * @param supportBriefManage
	 * @return
	 */
	List<SupportBriefPovertyVO> getPovertyPersonList(SupportBriefManageVO supportBriefManage);

	/**
	 * 获取勤工助学工时酬金上报明细
	 *
	 * @param supportBriefManage
	 * @return
	 */
	List<SupportBriefPovertyVO> getSupportAmountList(SupportBriefManageVO supportBriefManage);

	/**
	 * 获取勤工俭学人数上报明细
	 *
	 * @param supportBriefManage
	 * @return
	 */
	List<SupportBriefPovertyVO> getSupportAverageAmountList(SupportBriefManageVO supportBriefManage);

	/**
	 * 删除
	 *
	 * @return
	 */
	boolean deleteById(Long id);

}
