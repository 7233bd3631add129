/*
 * Pages project-ending records and approves batches of them by assigning certificate numbers.
 * agreeEnd loads the records by id and lets batchGenerateCertificateNo mark each record that has
 * not yet ended as ended, with a sequential number. It then writes the whole list back in one
 * batch update, and the new numbers continue on from the count of records already marked ended.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.daily.entity.ProjectEnding;
import com.drarara.stuwork.daily.entity.ProjectInfo;
import com.drarara.stuwork.daily.mapper.ProjectEndingMapper;
import com.drarara.stuwork.daily.service.IProjectEndingService;
import com.drarara.stuwork.daily.vo.ProjectEndingVO;

import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 */
@Service
public class ProjectEndingServiceImpl extends BasicServiceImpl<ProjectEndingMapper, ProjectEnding> implements IProjectEndingService {

	/**
	 * Fixed middle segments of the project number and the certificate number.
	 */
	private static final String PROJECT_NO_MIDDLE = "KYP";
	private static final String CERTIFICATE_NO_MIDDLE = "SZYXZX";
	/**
	 * Values of isEnd for ended and not ended.
	 */
	private static final String IS_END_YES = "1";
	private static final String IS_END_NO = "0";

	@Override
	public IPage<ProjectEndingVO> selectProjectEndingPage(IPage<ProjectEndingVO> page, ProjectEndingVO projectEnding) {
		// Wraps the key in % for a LIKE match, changing the caller's object.
		if(StrUtil.isNotBlank(projectEnding.getQueryKey())){
			projectEnding.setQueryKey("%"+projectEnding.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectProjectEndingPage(page, projectEnding));
	}

	@Override
	public boolean agreeEnd(List<Long> idList) {
		List<ProjectEnding> projectEndingList = batchGenerateCertificateNo(idList);
		// If no records are found for the ids, nothing is updated and false is returned.
		if (CollUtil.isEmpty(projectEndingList)){
			return false;
		}
		return updateBatchById(projectEndingList);
	}

	/**
	 * 生成编号: "22" + "KYP" + "01"
	 * @param projectInfo 项目信息
	 * @param rank 批准的科研项目排名
	 * @return 编号
	 */
	public String generateProjectNo(ProjectInfo projectInfo, Integer rank){
		if (Objects.isNull(projectInfo)){
			return null;
		}
		StringBuilder sb = new StringBuilder();
		String startYear = projectInfo.getStartYear();
		// Keeps the last two characters of the start year, so "2022" with rank 1 gives "22KYP01".
		startYear = startYear.substring(startYear.length()-2);
		sb.append(startYear).append(PROJECT_NO_MIDDLE);
		// 格式化rank
		sb.append(String.format("%02d", rank));
		return sb.toString();
	}

	/**
	 * 生成结项证书编号: "2021" + "-" + "SZYXZX" + "-" + "001"
	 * @param projectEnding 项目结项
	 * @param rank 批准的结项项目的排名
	 * @return 证书编号
	 */
	public String generateCertificateNo(ProjectEnding projectEnding, Integer rank){
		if (Objects.isNull(projectEnding)){
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(projectEnding.getEndYear());
		sb.append("-").append(CERTIFICATE_NO_MIDDLE);
		// The rank is zero-padded to three digits, so end year 2021 with rank 8 gives
		// "2021-SZYXZX-008".
		sb.append("-").append(String.format("%03d", rank));
		return sb.toString();
	}

	/**
	 * 批量同意结项项目：生成结项证书编号
	 * @param idList id 集合
	 * @return 同意的结项项目
	 */
	public List<ProjectEnding> batchGenerateCertificateNo(List<Long> idList){
		List<ProjectEnding> projectEndingList = listByIds(idList);
		if(CollUtil.isEmpty(projectEndingList)){
			return null;
		}
		// The number of records already ended is the base for the new ranks.
		int count = this.count(Wrappers.<ProjectEnding>lambdaQuery().eq(ProjectEnding::getIsEnd, IS_END_YES));
		for (ProjectEnding projectEnding : projectEndingList) {
			if(Objects.isNull(projectEnding)){
				continue;
			}
			// Rank is the base plus the record's position in the loaded list plus one, computed
			// before the ended check; with 5 ended records, the third loaded record gets rank 8.
			int rank = count + projectEndingList.indexOf(projectEnding) + 1;
			// Records already ended keep their certificate number and status.
			if(Objects.equals(projectEnding.getIsEnd(), IS_END_YES)){
				continue;
			}
			String certificateNo = generateCertificateNo(projectEnding, rank);
			projectEnding.setEndCertificateNo(certificateNo);
			projectEnding.setIsEnd(IS_END_YES);
		}
		return projectEndingList;
	}

}
