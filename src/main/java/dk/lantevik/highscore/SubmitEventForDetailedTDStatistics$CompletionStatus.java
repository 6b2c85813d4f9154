package dk.lantevik.highscore;

public enum SubmitEventForDetailedTDStatistics$CompletionStatus
{
    Won,
    WonFirstTime,
    Lost,
    Abandoned;
}
